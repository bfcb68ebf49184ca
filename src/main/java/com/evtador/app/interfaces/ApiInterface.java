/*
 * Declares the app's Retrofit endpoints; each method returns a Call that sends one HTTP request
 * when executed or enqueued, on a path resolved against the Retrofit instance's base URL. Most
 * methods carry the same fixed headers (a JSON content type, a cipher value, a build version and a
 * device type), but three GET methods send none. Request data is passed as a Gson JsonObject body,
 * and every method but getSlideImage decodes the reply as ResponseHandler. The paths cover member
 * and chapter data, blog, video and event feeds, an organizer module, a shop module and three
 * whpws calls that also take an Authorization header on each call.
 */
package com.evtador.app.interfaces;

import com.google.gson.JsonObject;
import com.evtador.app.model.ResponseHandler;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit builds the implementation at runtime from these annotations; the method names, not the
 * paths, are what callers see.
 */
public interface ApiInterface {

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/getCountryList/json")
    Call<ResponseHandler> getCountryList();

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/getStateListByCountryId/json")
    Call<ResponseHandler> getStateList(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/getCityListByStateId/json")
    Call<ResponseHandler> getCityList(@Body JsonObject requestData);

    /**
     * The member profile is a POST with a body, so whatever identifies the member travels in the
     * JSON, not in the path.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/getMemberProfile/json")
    Call<ResponseHandler> getMemberProfile(@Body JsonObject requestData);

    @GET("IshraehqRESTServices.svc/getQualificationList/json")
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    Call<ResponseHandler> getQualification();

    @GET("IshraehqRESTServices.svc/getTechnicalAreaList/json")
    Call<ResponseHandler> getTechArea();

    /**
     * A POST with no body on the V2 path, unlike the GET ChapterList path used by
     * getProgramChapters.
     */
    @POST("IshraehqRESTServices.svc/ChapterList/V2/json")
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    Call<ResponseHandler> getChapters();

    /**
     * GET of the chapter list on the path without V2, also sent without the fixed headers.
     */
    @GET("IshraehqRESTServices.svc/ChapterList/json")
    Call<ResponseHandler> getProgramChapters();

    /**
     * This is the third method sent without the fixed headers.
     */
    @GET("IshraehqRESTServices.svc/getMailingCatSubcatIndList/json")
    Call<ResponseHandler> getMailingCat();

    /**
     * The package list is a POST with no body, while the renewal list below takes one.
     */
    @POST("IshraehqRESTServices.svc/getCurrentPackageList/json")
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    Call<ResponseHandler> getMembershipPlan();

    /**
     * Takes a body, unlike getMembershipPlan, though both reply in the same ResponseHandler shape.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/getCurrentRenPackageList/json")
    Call<ResponseHandler> getMembershipRenew(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/registration1/json")
    Call<ResponseHandler> memberRegister(@Body JsonObject requestData);

    /**
     * The payment status for registration goes to the Ishraehq service; the shop's payment status
     * uses a separate path on the ECommerce service.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/UpdatePaymentStatus/json")
    Call<ResponseHandler> memberRegisterPayStatus(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/UpdateProfile/json")
    Call<ResponseHandler> editProfile(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/UpdateMyChapterBookmar/json")
    Call<ResponseHandler> chapterBookmark(@Body JsonObject requestData); //bookmark

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/getMyChapterBookmarkedList/json")
    Call<ResponseHandler> getChapterBookmarked(@Body JsonObject requestData); //bookmark

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("IshraehqRESTServices.svc/RenewMember/json")
    Call<ResponseHandler> renewMembership(@Body JsonObject requestData);

    /**
     * The blog feed lives on a separate Blog service path, yet it is decoded into the same
     * ResponseHandler type.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorBlogRESTServices.svc/BlogListByCategory/json")
    Call<ResponseHandler> getHomeBlog(@Body JsonObject requestData);

    /**
     * This is the same TechnicalVideoList path that TechnicalVideoFrag posts to through
     * NetworkManager; here the reply is decoded as ResponseHandler.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorRESTServices.svc/TechnicalVideoList/json")
    Call<ResponseHandler> getHomeVideos(@Body JsonObject requestData);

    /**
     * It shares the getEventsList path with getEventList; the two methods differ only in name.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("Evtador_ConnectRestServices.svc/getEventsList/json")
    Call<ResponseHandler> getHomeEvents(@Body JsonObject requestData);

    //organizer module
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("Evtador_ConnectRestServices.svc/Connect_Login/json")
    Call<ResponseHandler> organizerLogin(@Body JsonObject requestData);

    /**
     * Organizer calls below all POST a JSON body to the Connect service with the fixed headers.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("Evtador_ConnectRestServices.svc/getEventsReportsByUser/json")
    Call<ResponseHandler> getOrganizerEvents(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("Evtador_ConnectRestServices.svc/getUserByEventsList/json")
    Call<ResponseHandler> getUserList(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("Evtador_ConnectRestServices.svc/getEventsRegisterData/json")
    Call<ResponseHandler> getMemberList(@Body JsonObject requestData);

    /**
     * The SMS and notification invites use separate paths but take the same kind of JSON body.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("Evtador_ConnectRestServices.svc/SendEventUser_SMS_Data/json")
    Call<ResponseHandler> inviteBySMS(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("Evtador_ConnectRestServices.svc/SendEventUser_Notification_Data/json")
    Call<ResponseHandler> inviteByNotification(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("Evtador_ConnectRestServices.svc/AddEventsRegisterData/json")
    Call<ResponseHandler> addEventRegister(@Body JsonObject requestData);

    /**
     * It shares the path and signature of getHomeEvents, so either one sends the same request.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("Evtador_ConnectRestServices.svc/getEventsList/json")
    Call<ResponseHandler> getEventList(@Body JsonObject requestData);

    //shop module
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/getCategoryWithImageList/json")
    Call<ResponseHandler> getHomeShop(@Body JsonObject requestData);

    /**
     * Shop calls below POST a JSON body to the ECommerce service with the fixed headers.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/getProductListByCategoryId/json")
    Call<ResponseHandler> getProductList(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/getProductById/json")
    Call<ResponseHandler> getProductDetails(@Body JsonObject requestData);

    /**
     * Reads the cart, while AddCartItem and RemoveCartItem below change it on separate paths.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/getCartValueByUser/json")
    Call<ResponseHandler> getCartItems(@Body JsonObject requestData); //get cart items

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/AddUpdateAddress/json")
    Call<ResponseHandler> addNewAddress(@Body JsonObject requestData);

    /**
     * One path serves both adding and updating a cart value.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/AddUpdateCartValue/json")
    Call<ResponseHandler> AddCartItem(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/ClearCartValue/json")
    Call<ResponseHandler> RemoveCartItem(@Body JsonObject requestData);

    /**
     * Order insertion and its payment-status update are two separate calls.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/InsertOrderAndDetails/json")
    Call<ResponseHandler> insertOrder(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/getOrderHistoryByUser/json")
    Call<ResponseHandler> getMyOrders(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/getAddressByUserId/json")
    Call<ResponseHandler> getAddress(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/GetShippingDetails/json")
    Call<ResponseHandler> DeliveryCharges(@Body JsonObject requestData); //charges

    /**
     * The shop's payment status, kept apart from memberRegisterPayStatus on the Ishraehq service.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("EvtadorECommerceRestService.svc/UpdatePaymentStatus/json")
    Call<ResponseHandler> shopPayStatus(@Body JsonObject requestData);

    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @GET("whpws/rest/getmenu")
    Call<ResponseHandler> getMenu(@Header("Authorization") String token);

    /**
     * This is the only method typed Call<JsonObject>, so it returns the raw JSON tree rather than
     * a ResponseHandler.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @GET("whpws/rest/gethomepage")
    Call<JsonObject> getSlideImage(@Header("Authorization") String token);


    /**
     * It takes both the Authorization token for each call and a JSON body.
     */
    @Headers({ "Content-Type: application/json","cipher:CIPHER_PLACEHOLDER", "buildVersion: 1.0.0.0", "deviceType:android"})
    @POST("whpws/rest/postbrowseproducts")
    Call<ResponseHandler> getBrowseProducts(@Header("Authorization") String token,@Body JsonObject requestData);


}
