/*
 * Background job that submits one report held as JSON in its input data. When the report has an
 * image, it first asks for an upload slot and compresses the image to at most 800 pixels wide. It
 * then sends the image to the returned URL and registers it as a document whose id is attached to
 * the report, before creating the report itself. Each outcome is posted as a ReportResultEvent
 * carrying the job id: 201 on success; 504 or the server's HTTP code with a retry; 422 with
 * failure on any thrown error. The saved offline copy, keyed by the job id, is removed on success
 * and flagged failed once attempts exceed five.
 */
package com.vellaza.reportlib.jobs;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import com.vellaza.baselib.ApiClient;
import com.vellaza.baselib.ApiService;
import com.vellaza.baselib.model.Document;
import com.vellaza.baselib.model.DocumentList;
import com.vellaza.baselib.model.Fileobject;
import com.vellaza.baselib.model.MyReport;
import com.vellaza.baselib.model.MyReportItem;
import com.vellaza.baselib.model.Upload;
import com.vellaza.reportlib.events.ReportResultEvent;
import com.vellaza.reportlib.events.ReportStatusEvent;
import com.vellaza.reportlib.model.ReportData;
import com.google.gson.Gson;

import id.zelory.compressor.Compressor;
import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Response;

public class SubmitReportWorker extends Worker {

    public SubmitReportWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // Too many attempts: mark the stored report as failed and stop
        if (getRunAttemptCount() > 5) {
            SharedPreferences sharedPreferences = getApplicationContext()
                    .getSharedPreferences("REPORT_PREFERENCE", Context.MODE_PRIVATE);
            // The stored entry's key is this worker's UUID string, the same key removed after a
            // successful submit.
            UUID id = this.getId();
            if (sharedPreferences != null && sharedPreferences.contains(id.toString())) {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                Gson gson = new Gson();
                String json = sharedPreferences.getString(id.toString(), null);
                if (json != null) {
                    ReportData obj = gson.fromJson(json, ReportData.class);
                    // The rewritten JSON replaces the entry so the report stays listed but marked
                    // failed; a null parse result would be written back as the JSON text null.
                    if (obj != null) obj.setFailed(true);
                    json = gson.toJson(obj);

                    editor.putString(id.toString(), json);
                    editor.apply();
                }
            }

            return Result.failure();
        }

        try {
            ApiService apiService = ApiClient.getApiService();

            // When true, a successful submit also posts a ReportStatusEvent with code 201.
            boolean hasJobFailed = getInputData().getBoolean("has_job_failed",false);
            String id = getId().toString();
            // Both values are concatenated as given, so a missing key puts the text null into the
            // header.
            String authKey = "Token token=" + getInputData().getString("authKey") +
                    ",mobile_number=" + getInputData().getString("mobile_number");

            // If reportLocal is missing, fromJson returns null, and the next line then throws,
            // which the outer catch turns into a 422 failure.
            ReportData reportData = new Gson()
                    .fromJson(getInputData().getString("reportLocal"), ReportData.class);

            if (reportData.getImage() != null && reportData.getImage().length() > 0) {
                Fileobject fileobject = new Fileobject();
                fileobject.setFilename(reportData.getFileName());

                Upload upload = new Upload();
                upload.setUpload(fileobject);

                // First of three image steps: request an upload slot for the file name; the
                // reply's URL and content type drive the other two.
                Call<Upload> responseCall = apiService.requestUpload(authKey, upload);
                Response<Upload> uploadResponse = null;

                try {
                    uploadResponse = responseCall.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // A network error, like a refusal, leaves the report saved offline for a retry.
                if (uploadResponse != null && uploadResponse.isSuccessful()) {
                    upload = uploadResponse.body();
                } else {
                    EventBus.getDefault().post(new ReportResultEvent(504,getId().toString()));
                    return Result.retry();
                }

                Uri uri = Uri.parse(reportData.getImage());
                File actualImage = new File(uri.getPath());
                // Only the compressed copy is sent, and its size is what gets recorded on the
                // document below.
                File compressedImage = new Compressor(getApplicationContext())
                        .setMaxWidth(800)
                        .compressToFile(actualImage);

                RequestBody file = RequestBody.create(MediaType.parse("multipart/form-data"), compressedImage);

                // Upload URL without its query part
                String directUrl = upload.getUpload().getUrl()
                        .substring(0, upload.getUpload().getUrl().lastIndexOf('?'));

                // The full URL, query included, is used to send the file, while the stripped
                // directUrl is recorded on the document. A URL without '?' makes lastIndexOf
                // return -1, so the substring above throws and the job ends on the 422 failure
                // path.
                Call<ResponseBody> call =
                        apiService.uploadFile(upload.getUpload().getUrl(),
                                upload.getUpload().getContentType(),
                                file);
                Response<ResponseBody> response = null;

                try {
                    response = call.execute();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (response == null || !response.isSuccessful()) {
                    EventBus.getDefault().post(new ReportResultEvent(504,getId().toString()));
                    return Result.retry();
                }

                DocumentList documentList = new DocumentList();
                documentList.setDirectUploadUrl(directUrl);
                documentList.setUploadContentType(upload.getUpload().getContentType());
                documentList.setUploadFileName(reportData.getFileName());
                // The size is recorded in whole kilobytes, rounded down: a 250,000-byte file gives
                // 244.
                documentList.setUploadFileSize((int) (compressedImage.length() / 1024L));

                Document document = new Document();
                document.setDocument(documentList);

                Call<Document> responseCallDoc = apiService.createDocument(authKey, document);
                Document documentObj = null;
                try {
                    // An unsuccessful response has a null body, so HTTP errors and network errors
                    // alike lead to the retry below.
                    documentObj = responseCallDoc.execute().body();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (documentObj == null) {
                    EventBus.getDefault().post(new ReportResultEvent(504,getId().toString()));
                    return Result.retry();
                }

                reportData.setDocumentId(documentObj.getDocument().getId());
            }

            MyReportItem myReportItem = new MyReportItem();
            myReportItem.setAddress(reportData.getAddress());
            myReportItem.setLocation(reportData.getLocation());
            myReportItem.setDescription(reportData.getDescription());
            myReportItem.setCategoryId(reportData.getCategoryId());
            // Both creation and update times are the submit time, not the createdAt saved with the
            // report.
            myReportItem.setCreatedAt(new Date());
            myReportItem.setUpdatedAt(new Date());

            // Only a positive document id is attached, so a report without an image goes out with
            // none.
            if (reportData.getDocumentId() != null && reportData.getDocumentId() > 0) {
                myReportItem.setDocumentId(reportData.getDocumentId());
            }

            MyReport myReport = new MyReport();
            myReport.setReport(myReportItem);

            Call<MyReport> call = apiService.createReport(authKey, myReport);
            Response<MyReport> response = null;

            try {
                response = call.execute();
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (response != null && response.isSuccessful()) {
                // Removing the saved copy by job id drops the report from the list the offline
                // finder builds.
                SharedPreferences sharedPref = getApplicationContext()
                        .getSharedPreferences("REPORT_PREFERENCE", Context.MODE_PRIVATE);
                if (sharedPref != null && sharedPref.contains(id)) {
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.remove(id);
                    editor.apply();
                }
                if(hasJobFailed) {
                    EventBus.getDefault().post(new ReportStatusEvent(201,getId().toString()));
                }
                EventBus.getDefault().post(new ReportResultEvent(201,getId().toString()));
            } else {
                // The server's HTTP code is passed on unchanged; a network error counts as saved
                // offline (504).
                EventBus.getDefault().post(new ReportResultEvent(response != null ? response.code() : 504,getId().toString()));
                return Result.retry();
            }

            return Result.success();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            EventBus.getDefault().post(new ReportResultEvent(422,getId().toString()));

            return Result.failure();
        }
    }
}
