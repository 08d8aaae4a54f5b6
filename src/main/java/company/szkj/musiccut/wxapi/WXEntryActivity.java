/*
 * Receives intents that WeChat sends back to the app and passes them to the SDK, which calls onReq
 * or onResp. It closes the screen after any send-message response, whatever its result.
 */
package company.szkj.musiccut.wxapi;

import android.content.Intent;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import company.szkj.core.ABaseActivity;
import company.szkj.musiccut.R;

public class WXEntryActivity extends ABaseActivity implements IWXAPIEventHandler {

    private IWXAPI wxapi;

    @Override

    protected void onNewIntent(Intent intent) {

        super.onNewIntent(intent);

        // Makes later getIntent calls return the newest intent rather than the one that started
        // the activity.
        setIntent(intent);

        // Relies on wxapi having been created in addViewIntoContent first.
        wxapi.handleIntent(intent, this);

    }

    @Override
    public void addViewIntoContent() {
        addView(R.layout.activity_waiting);
        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

        wxapi.handleIntent(getIntent(), this);
    }
    /**
     * 微信发送的请求将回调到onReq方法
     */
    @Override

    public void onReq(BaseReq baseReq) {

    }
    //发送到微信请求的响应结果

    @Override

    public void onResp(BaseResp baseResp) {

        // Both branches finish the activity for send-message responses; the error branch also logs
        // errCode, and other response types keep it open.
        switch (baseResp.errCode) {

            case BaseResp.ErrCode.ERR_OK:
                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
                    this.finish();
                }
                break;
            default:

                if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {

                    Log.i("WXEntryActivity", ">>>errCode = " + baseResp.errCode);
                    this.finish();

                }
                break;

        }

    }

}
