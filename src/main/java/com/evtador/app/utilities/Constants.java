package com.evtador.app.utilities;

/**
 * The JSON keys and fixed values that the requests and replies use.
 */
public class Constants {
    /**
     * Where the services live. The system property evtador.server, when set, takes its place.
     */
    public static final String BASE_URL = "https://services.example/";
    public static final String SERVER_PROPERTY = "evtador.server";

    public static final String VAL_POST = "POST";

    public static final String FLD_RESPONSE_CODE = "ResponseCode";
    public static final String FLD_RESPONSE_DATA = "ResponseData";
    public static final String FLD_RESPONSE_MESSAGE = "ResponseMessage";
    public static final String FLD_LOGIN_TOKAN = "logintokan";

    public static final String FLD_COUNTRY_ID = "CountryId";
    public static final String FLD_STATE_ID = "StateId";
    public static final String FLD_PAGE_NO = "PageNo";
    public static final String FLD_RECORD_PER_PAGE = "RecordPerPage";
    public static final String FLD_UserId = "UserId";
    public static final String FLD_Payment = "PaymentType";
    public static final String FLD_AddressId = "AddressId";
    public static final String FLD_Order = "ordermaster";

    public static final String ID = "ID";
    public static final String NewsId = "NewsId";
    public static final String ProductId = "ProductId";
    public static final String Quantity = "Quantity";

    /** The article list's sort order. */
    public static final String SortingOrder = "DESC";
    /** The video list's search text: empty, every video. */
    public static final String q = "";
}
