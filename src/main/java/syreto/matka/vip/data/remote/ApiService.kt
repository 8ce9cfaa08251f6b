/*
 * Declares a Retrofit suspend call that posts a form of fields to the upload endpoint and returns
 * the whole HTTP response.
 */
package syreto.matka.vip.data.remote

import retrofit2.Response
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import syreto.matka.vip.data.model.BaseResponse

import java.util.HashMap

interface ApiService {

    /**
     * Each map entry becomes one URL-encoded form field in the request body.
     */
    @FormUrlEncoded
    @POST(UrlHelper.UPLOAD_FCM)
    suspend fun uploadFcm(@FieldMap params: HashMap<String, String>): Response<BaseResponse<Any>>

}
