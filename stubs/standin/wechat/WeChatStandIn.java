package standin.wechat;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.RuntimeEnvironment;

/**
 * STAND-IN for WeChat, the billing app on the phone (a billing service, not rebuilt). install()
 * puts a package named as WeChat on the phone, so that the served WeChat SDK's install check sees
 * it; the host hands it each request that the SDK sends to that package (answer()). Every pay
 * request is answered as not paid (ERR_COMM), back through the app's wxapi.WXPayEntryActivity as
 * WeChat answers; other requests get no answer. Nothing is ever paid.
 */
public final class WeChatStandIn {
    public static final String PACKAGE = "com.tencent.mm";
    /** WeChat's signing certificate, the one the served SDK's install check compares */
    private static final String CERTIFICATE =
            "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private WeChatStandIn() {
    }

    /** Puts the WeChat package on the phone, with the pay entry and SDK level that the SDK reads. */
    public static void install() {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = PACKAGE;
        wechat.signatures = new Signature[] {new Signature(CERTIFICATE)};
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = PACKAGE;
        wechat.applicationInfo.metaData = new Bundle();
        wechat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME",
                "standin.wechat.PayScreen");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
    }

    /** A request that the app sent to WeChat: a pay request is answered as not paid. */
    public static void answer(Intent request) {
        int type = request.getIntExtra("_wxapi_command_type", 0);
        String app = request.getStringExtra("_mmessage_appPackage");
        if (type != ConstantsAPI.COMMAND_PAY_BY_WX || app == null) {
            System.out.println("(WeChat stand-in: request " + type + " from " + app + " is not answered)");
            return;
        }
        PayReq req = new PayReq();
        req.fromBundle(request.getExtras());
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_COMM;
        resp.errStr = "not paid";
        resp.transaction = req.transaction;
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        System.out.println("(WeChat stand-in: pay order " + req.prepayId + " answered as not paid)");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app;
        args.targetClassName = app + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(new AsWeChat(RuntimeEnvironment.getApplication()), args);
    }

    /** The phone as WeChat sends from it, under WeChat's package name. */
    private static final class AsWeChat extends ContextWrapper {
        AsWeChat(Context base) {
            super(base);
        }

        @Override
        public String getPackageName() {
            return PACKAGE;
        }
    }
}
