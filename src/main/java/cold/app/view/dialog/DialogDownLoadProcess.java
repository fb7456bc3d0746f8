/*
 * Download dialog that fetches a file with the xUtils http client and shows progress as received
 * and total counts. The caller sets the URL with setUrl, then calls start, which saves the file to
 * Config.APK_PATH and passes this dialog as the progress callback. On success it opens that path
 * with the package-archive MIME type so the system installer handles it; on error it shows a retry
 * message and closes.
 */
package cold.app.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import cold.app.R;
import cold.app.net.core.ReqParam;
import cold.app.tools.Config;
import cold.app.tools.LogUtil;
import cold.app.tools.Utils;
import cold.app.view.core.AbsDialogCreator;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 下载进度条
 */
public class DialogDownLoadProcess extends AbsDialogCreator implements Callback.ProgressCallback<File> {
    private TextView tv_processing_download_rate;
    /**
     * Must be set through setUrl before start, since start builds the request from it.
     */
    private String url;

    public DialogDownLoadProcess(Context context) {
        super(context);
    }

    public DialogDownLoadProcess(Context context, boolean needInputMethod) {
        super(context, needInputMethod);
    }

    public DialogDownLoadProcess(Context context, int theme, boolean needInputMethod) {
        super(context, theme, needInputMethod);
    }

    @Override
    public int getRootViewId() {
        return R.layout.dialog_process_donwload;
    }

    @Override
    public void findView(View rootView) {
        tv_processing_download_rate = (TextView) rootView.findViewById(R.id.tv_processing_download_rate);
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    /**
     * 开始下载
     */
    public void start() {
        // The same path is used here for saving and in onSuccess for installing, so both must stay
        // equal.
        String filePath = Config.APK_PATH;
        ReqParam params = new ReqParam(url);
        params.setSaveFilePath(filePath);
        x.http().get(params, this);
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
        // Shows the raw counts, for example received 512 of 2048 displays 512/2048.
        String text = "正在下载：" + current + "/" + total;
        tv_processing_download_rate.setText(text);
    }

    @Override
    public void onSuccess(File result) {
        // Installs from the fixed save path rather than from the result file.
        String installPath = Config.APK_PATH;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(installPath)),
                "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }

    /**
     * Logs the error, tells the user to retry and closes the dialog.
     */
    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.erro(ex.toString());
        Utils.showTips(getContext(), "下载失败，请重试");
        dismiss();
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    /**
     * Closes the dialog when the request ends.
     */
    @Override
    public void onFinished() {
        dismiss();
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
