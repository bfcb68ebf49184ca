/*
 * Wraps the single MemberProfile object of a reply, as Gson reads it; the getter returns null when
 * the key is absent.
 */
package com.evtador.app.tempModel;

import com.evtador.app.model.MemberProfile;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MemberProfileTemp {
    @SerializedName("MemberProfile")
    @Expose
    private MemberProfile memberProfile;

    public MemberProfile getMemberProfile() {
        return memberProfile;
    }
}
