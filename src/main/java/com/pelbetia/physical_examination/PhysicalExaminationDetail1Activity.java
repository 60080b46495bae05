/*
 * Shows a report delivered as a zip archive. onCreate reads the extras, then initData maps the
 * URL's last path segment to a local archive path. If the archive exists it is unzipped and the
 * extracted file is loaded in the WebView, otherwise a downloadTask thread fetches it. The task
 * polls its FileDownloadThread workers once a second and posts progress messages to mHandler,
 * which unzips and shows the file when a message is flagged done. Failures run downloadFailed on
 * the UI thread. The visible header button depends on the status extra.
 */
package com.pelbetia.physical_examination;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.pelbetia.activity.BaseActivity;
import com.pelbetia.activity.HotspotActivity;
import com.pelbetia.service.FileDownloadThread;
import com.pelbetia.utils.FileTypeUtils;
import com.pelbetia.utils.OthersUtils;
import com.pelbetia.utils.Zip;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import zjtr.client.android.R;

public class PhysicalExaminationDetail1Activity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private Button bt_right, bt_right2;
    private WebView wv_webView;
    private String title;
    private String zipUrl;
    /**
     * Shared between initData, doDownload and mHandler, and reassigned by each of them. mHandler
     * reads it after the download, so it must still hold the download path at that point.
     */
    private String filepath = "";
    private static final String TAG = PhysicalExaminationDetail1Activity.class.getSimpleName();
    private String _id;
    private String tz;
    /**
     * "new" shows the apply-for-analysis button; any other value shows the tea-drink button
     * instead.
     */
    private String status;

    // 下载完成后解压文件打开显示
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only messages flagged done are acted on. Progress messages also carry size and
            // fileSize, but nothing reads them here.
            if (msg.getData().getBoolean("done")) {
                dismissDialogFragment();
                File file = new File(filepath);
                if (file.exists()) {
                    // renameFile returns the new path, and filepath takes it, so the unzip below
                    // works on the renamed file.
                    filepath = FileTypeUtils.renameFile(mContext,file, filepath);
                }
                // 解压成功打开浏览
                try {
                    // Files are extracted into the path cut at its first dot, so
                    // "<storage>/zjtr_client/zip/report.zip" unzips into
                    // "<storage>/zjtr_client/zip/report".
                    Zip.unZipFile(filepath,
                            filepath.substring(0, filepath.indexOf(".")));
                    String pa = Zip.getFileName(filepath.substring(0, filepath.indexOf(".")));
                    wv_webView.loadUrl("file://" + pa);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any unzip or load failure is reported through the base activity's
                    // onErrorResponse.
                    onErrorResponse(null);
                }
            }
        }
    };

    // 下载失败：关掉进度框并提示
    private final Runnable downloadFailed = new Runnable() {
        @Override
        public void run() {
            onErrorResponse(null);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_examination_detail1);
        title = getIntent().getStringExtra("title");
        // zipUrl must be present, because initData calls substring on it.
        zipUrl = getIntent().getStringExtra("zipUrl");
        _id = getIntent().getStringExtra("_id");
        tz = getIntent().getStringExtra("tz");
        status = getIntent().getStringExtra("status");
        // initView must run before initData, since initData may load into wv_webView right away.
        initView();
        initData();
    }

    private void initView() {

        // 回到主界面
        ImageView iv_home = (ImageView) findViewById(R.id.iv_home);
        // The home icon appears only when activityCount is at least 3 or equals -1.
        if(activityCount >= 3 || activityCount == -1) {
            iv_home.setVisibility(View.VISIBLE);
        }
        iv_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screenManager.backMainActivity();
            }
        });

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setVisibility(View.VISIBLE);
        iv_back.setOnClickListener(this);
        bt_right = (Button) findViewById(R.id.bt_right);
        bt_right.setText("申请解读");
        bt_right.setOnClickListener(this);
        bt_right2 = (Button) findViewById(R.id.bt_right2);
        bt_right2.setText("茶饮保健");
        bt_right2.setOnClickListener(this);
        if (OthersUtils.isEquals(status, "new")) {
            bt_right2.setVisibility(View.GONE);
            bt_right.setVisibility(View.VISIBLE);
        } else {
            bt_right2.setVisibility(View.VISIBLE);
            bt_right.setVisibility(View.GONE);
        }

        wv_webView = (WebView) findViewById(R.id.wv_webView);
        // JavaScript is enabled for the extracted pages. Wide viewport plus overview mode scale a
        // page to fit the screen width.
        wv_webView.getSettings().setJavaScriptEnabled(true);
        wv_webView.getSettings().setBuiltInZoomControls(true);
        wv_webView.getSettings().setUseWideViewPort(true);
        wv_webView.getSettings().setLoadWithOverviewMode(true);
    }

    /**
     * The cache path is the URL's last segment plus ".zip", so ".../files/report" maps to
     * "<storage>/zjtr_client/zip/report.zip". If unzipping a cached archive throws, the archive is
     * downloaded again.
     */
    private void initData() {
        // 判断这个压缩包是否已经存在
        filepath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "zjtr_client/zip/"
                + zipUrl.substring(zipUrl.lastIndexOf("/") + 1) + ".zip";
        File file = new File(filepath);
        if (file.exists()) {
            // 解压成功打开浏览
            try {
                Zip.unZipFile(filepath,
                        filepath.substring(0, filepath.indexOf(".")));
                String pa = Zip.getFileName(filepath.substring(0, filepath.indexOf(".")));
                wv_webView.loadUrl("file://" + pa);
            } catch (Exception e) {
                e.printStackTrace();
                doDownload(zipUrl);
            }
        } else {
            doDownload(zipUrl);
        }
    }

    /**
     * 友盟统计分析
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(PhysicalExaminationDetail1Activity.class.getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PhysicalExaminationDetail1Activity.class.getSimpleName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.bt_right:
            //申请解读
                Intent intent = new Intent(mContext, ApplyForAnalyzeActivity.class);
                // The apply screen receives the record id and the tz value from this screen's
                // extras.
                intent.putExtra("_id", _id);
                intent.putExtra("tz", tz);
                startActivity(intent);
                break;
            case R.id.bt_right2:
                Intent intent2 = new Intent(mContext,HotspotActivity.class);
                // The hotspot screen receives the tea-drink label under the "tlfx" key.
                intent2.putExtra("tlfx", "茶饮保健");
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    //文件下载多线程
    private void doDownload(String downloadUrl) {
        // 创建下载相关的文件
        String path = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "zjtr_client/zip/";

        // Creates the whole directory chain when it is missing.
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // 文件存放路径
        filepath = path
                + downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        // filepath now ends with the URL's last segment, without the ".zip" that initData adds.
        // The handler renames the file through FileTypeUtils before unzipping.
        Log.d(TAG, "download file  path:" + filepath);
        // 线程数
        int threadNum = 1;

        // The progress dialog is dismissed in mHandler once a done message arrives.
        showDialogFragment("");// 开始下载显示进度

        // With threadNum 1, a single worker fetches the whole file as one block.
        downloadTask task = new downloadTask(downloadUrl, threadNum, filepath);
        task.start();
    }

    /**
     * Worker thread that splits the download into blocks, starts one FileDownloadThread per block
     * and polls their progress.
     */
    class downloadTask extends Thread {
        private String downloadUrl;// 下载链接地址
        private int threadNum;// 开启的线程数
        private String filePath;// 保存文件路径地址
        private int blockSize;// 每一个线程下载的大小

        public downloadTask(String downloadUrl, int threadNum, String fileptah) {
            this.downloadUrl = downloadUrl;
            this.threadNum = threadNum;
            this.filePath = fileptah;
        }

        @Override
        public void run() {
            FileDownloadThread[] threads = new FileDownloadThread[threadNum];
            try {
                URL url = new URL(downloadUrl);
                Log.d(TAG, "download file http path:" + downloadUrl);

                URLConnection conn = url.openConnection();
                // 读取下载文件总大小
                int fileSize = conn.getContentLength();
                if (fileSize > 0) {
                    // 计算每条线程下载的数据长度
                    blockSize = (fileSize % threadNum) == 0 ? fileSize
                            / threadNum : fileSize / threadNum + 1;

                    Log.d(TAG, "fileSize:" + fileSize + "  blockSize:"
                            + blockSize);

                    File file = new File(filePath);
                    for (int i = 0; i < threads.length; i++) {
                        // 启动线程，分别下载每个线程需要下载的部分
                        threads[i] = new FileDownloadThread(url, file,
                                blockSize, (i + 1));
                        threads[i].setName("Thread:" + i);
                        threads[i].start();
                    }

                    boolean isfinished = false;
                    int downloadedAllSize = 0;
                    // Each pass resets the total, adds up every worker's downloaded length, and
                    // marks the pass unfinished if any worker is incomplete. It then posts a
                    // message and sleeps one second, so the loop ends only when every worker
                    // reports completion.
                    while (!isfinished) {
                        // 当所有线程没有完成下载，则休眠1秒
                        isfinished = true;
                        downloadedAllSize = 0;
                        for (int i = 0; i < threads.length; i++) {
                            // 下载的文件总大小
                            downloadedAllSize += threads[i].getDownloadLength();
                            if (!threads[i].isCompleted()) {
                                isfinished = false;
                            }
                        }
                        Message msg = new Message();
                        // The done flag is set only when the total equals the content length
                        // exactly.
                        if (downloadedAllSize == fileSize) {
                            msg.getData().putBoolean("done", true);
                        }
                        msg.getData().putInt("size", downloadedAllSize);
                        msg.getData().putInt("fileSize", fileSize);
                        mHandler.sendMessage(msg);
                        Thread.sleep(1000);
                    }
                    // After all workers finish, a total that differs from the content length is
                    // reported as a failure.
                    if (downloadedAllSize != fileSize) {
                        runOnUiThread(downloadFailed);
                    }
                    Log.d(TAG, " all of downloadSize:" + downloadedAllSize);
                } else {
                    System.out.println("读取文件失败");
                    runOnUiThread(downloadFailed);
                }

            } catch (MalformedURLException e) {
                // MalformedURLException is caught before IOException, so a malformed URL is only
                // logged and downloadFailed does not run.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                runOnUiThread(downloadFailed);
            } catch (InterruptedException e) {
                // An interrupt during the one-second sleep ends the task with only a log entry.
                e.printStackTrace();
            }
        }
    }
}
