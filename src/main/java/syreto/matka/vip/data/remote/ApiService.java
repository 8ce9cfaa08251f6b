package syreto.matka.vip.data.remote;

import P1.W_2;

import R1.d;
import R1.e_2;
import R1.o_2;

import W0.l_2;

import a1.g_2;

import syreto.matka.vip.data.model.BaseResponse;

import java.util.HashMap;

public interface ApiService {

    /**
     * Sends params as a form-encoded POST to UPLOAD_FCM; the suspend continuation receives the
     * wrapped BaseResponse.
     */
    @e_2
    @o_2(UrlHelper.UPLOAD_FCM)
    Object uploadFcm(@d HashMap<String, String> params, g_2<? super W_2<BaseResponse<l_2>>> cont);

}
