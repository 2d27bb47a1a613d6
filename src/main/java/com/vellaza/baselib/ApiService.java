/*
 * Each method returns a Call that runs only once the caller executes or enqueues it, and
 * ApiClient's Gson reads and writes the bodies with its date format. A file goes up in two calls:
 * requestUpload answers a Fileobject with a URL and content type, and uploadFile then sends the
 * bytes there.
 */
package com.vellaza.baselib;

import com.vellaza.baselib.model.Category;
import com.vellaza.baselib.model.Document;
import com.vellaza.baselib.model.MyReport;
import com.vellaza.baselib.model.MyReportList;
import com.vellaza.baselib.model.Upload;
import com.vellaza.baselib.model.product_history_detail_model.ProductHistoryDetailModel;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The backend calls the app makes. Each takes the "Token token=…,mobile_number=…" value as its
 * Authorization header, except the upload of a file's bytes to the URL the server handed out.
 */
public interface ApiService {
    @POST("uploads")
    Call<Upload> requestUpload(@Header("Authorization") String authKey, @Body Upload upload);

    @PUT
    Call<ResponseBody> uploadFile(@Url String url, @Header("Content-Type") String contentType, @Body RequestBody file);

    @POST("documents")
    Call<Document> createDocument(@Header("Authorization") String authKey, @Body Document document);

    @POST("reports")
    Call<MyReport> createReport(@Header("Authorization") String authKey, @Body MyReport report);

    /**
     * Pages are asked for by number; the answer's Pagination gives the current page and the total
     * count.
     */
    @GET("reports")
    Call<MyReportList> getMyReports(@Header("Authorization") String authKey, @Query("page") int page, @Query("type") String type);

    @GET("categories")
    Call<List<Category>> getCategories(@Header("Authorization") String authKey, @Query("app_identifier") String appIdentifier);

    /**
     * The user id and order id fill the two path segments, e.g. user "12" and id 5 give
     * appusers/12/product_orders/5.
     */
    @GET("appusers/{user_id}/product_orders/{id}")
    Call<ProductHistoryDetailModel> getProductOrderDetail(@Header("Authorization") String authKey, @Path("user_id") String userId, @Path("id") int productId);

    @GET("appusers/{user_id}/payment_links/{payment_link_id}/orders/{id}")
    Call<ProductHistoryDetailModel> getPaymentLinkOrderDetail(@Header("Authorization") String authKey, @Path("user_id") String userId,
                                                              @Path("payment_link_id") int paymentLinkId, @Path("id") int productId);
}
