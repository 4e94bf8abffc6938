/*
 * Generates an Android payment-callback Activity at compile time from a class annotated with
 * GeneratePay. process scans the round's annotated types, takes the package, appId and
 * needGenerate flag from them, picks the target package, then asks the Filer for a new source file
 * and writes the text built by brewCode into it. The generated class is always named
 * WXPayEntryActivity and lives in a "wxapi" subpackage of the chosen package. Nothing is generated
 * unless an annotated type sets needGenerate.
 */
package com.baijiayun.lib_compiler;

import java.io.IOException;
import java.io.Writer;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.annotation.processing.SupportedAnnotationTypes;
import javax.annotation.processing.SupportedSourceVersion;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.Element;
import javax.lang.model.element.PackageElement;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.ElementFilter;
import javax.tools.JavaFileObject;

/**
 * The processor is only offered GeneratePay; other annotations never reach process.
 */
@SupportedAnnotationTypes({"com.baijiayun.lib_compiler.GeneratePay"})
@SupportedSourceVersion(SourceVersion.RELEASE_8)
public class WxPayAnnotationProcessor extends AbstractProcessor {
    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        System.out.println("1111111111");
        String pkg = null;
        String appId=null;
        boolean generateFlag=false;
        // Each compilation round calls process again, and in later rounds this set is normally
        // empty, so generateFlag stays false and the method returns before trying to create the
        // same file twice.
        Set<? extends Element> elements=roundEnv.getElementsAnnotatedWith(GeneratePay.class);
        // If several types carry the annotation, each pass overwrites the three values, so only
        // the last type visited decides what is generated.
        for (TypeElement typeElement : ElementFilter.typesIn(elements)) {
            // The annotated type must be top-level, because its enclosing element is cast straight
            // to a package.
            pkg = ((PackageElement) typeElement.getEnclosingElement()).getQualifiedName().toString();
            appId=typeElement.getAnnotation(GeneratePay.class).appId();
            generateFlag=typeElement.getAnnotation(GeneratePay.class).needGenerate();
        }
        // needGenerate is checked before pkg, so a type that sets it to false stops generation
        // even though pkg was found.
        if (!generateFlag){
            return false;
        }
        // pkg stays null only when no annotated element was a type, for example when the
        // annotation sits elsewhere or the round is empty.
        if (pkg == null) {
            return false;
        }
        // A non-empty appId replaces the declaring package as the base, so appId "com.example.app"
        // yields com.example.app.wxapi.WXPayEntryActivity; an empty appId keeps the annotated
        // class's own package.
        if (!appId.equalsIgnoreCase("")){
            pkg=appId;
        }
        try {
            // The source file name must match the generated public class WXPayEntryActivity
            JavaFileObject file = processingEnv.getFiler()
                    .createSourceFile(pkg + ".wxapi" + "." + "WXPayEntryActivity");
            // The writer must be closed for the Filer to see the finished source; an IOException
            // here, including one from creating an already-existing file, is only printed and
            // compilation goes on.
            Writer writer = file.openWriter();
            writer.write(brewCode(pkg));
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returning false leaves the annotation unclaimed, so other processors may also handle
        // GeneratePay.
        return false;
    }

    // Builds the whole Java source as one string; only the package line depends on pkg, while the
    // imports of BuildConfig, LiveDataBus, Logger and LiveDataBusEvent are fixed, so the generated
    // class compiles only in a build that provides those exact classes. The generated Activity
    // creates its API object with BuildConfig.WXAPI, passes the launching intent to it in onCreate
    // and again in onNewIntent, and in onResp wraps resp.errCode in a Message with what 1. The
    // Handler then switches on that code: 0 logs success and posts true on the PAY_SUCCESS
    // channel, -1, -2 and any other code each show a toast, and finish() runs after every message.
    private String brewCode(String pkg) {
        return "package " + pkg + ".wxapi;\n\n"
                + "import android.annotation.SuppressLint;\n"
                + "import android.app.Activity;\n"
                + "import android.content.Intent;\n"
                + "import android.os.Bundle;\n"
                + "import android.os.Handler;\n"
                + "import android.os.Message;\n"
                + "import android.widget.Toast;\n"
                + "\n"
                + "import com.nj.baijiayun.BuildConfig;\n"
                + "import com.nj.baijiayun.basic.utils.LiveDataBus;\n"
                + "import com.nj.baijiayun.logger.log.Logger;\n"
                + "import com.nj.baijiayun.module_public.event.LiveDataBusEvent;\n"
                + "import com.tencent.mm.opensdk.modelbase.BaseReq;\n"
                + "import com.tencent.mm.opensdk.modelbase.BaseResp;\n"
                + "import com.tencent.mm.opensdk.openapi.IWXAPI;\n"
                + "import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;\n"
                + "import com.tencent.mm.opensdk.openapi.WXAPIFactory;\n"
                + "public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {\n"
                + "\n"
                + "    private IWXAPI api;\n"
                + "\n"
                + "    @Override\n"
                + "    public void onCreate(Bundle savedInstanceState) {\n"
                + "        super.onCreate(savedInstanceState);\n"
                + "        api = WXAPIFactory.createWXAPI(this, BuildConfig.WXAPI);\n"
                + "        api.handleIntent(getIntent(), this);\n"
                + "    }\n"
                + "\n"
                + "    @Override\n"
                + "    protected void onNewIntent(Intent intent) {\n"
                + "        super.onNewIntent(intent);\n"
                + "        setIntent(intent);\n"
                + "        api.handleIntent(intent, this);\n"
                + "    }\n"
                + "\n"
                + "    @Override\n"
                + "    public void onReq(BaseReq req) {\n"
                + "    }\n"
                + "\n"
                + "    @Override\n"
                + "    public void onResp(BaseResp resp) {\n"
                + "        Message message = new Message();\n"
                + "        message.what = 1;\n"
                + "        message.obj = resp.errCode;\n"
                + "        handler.sendMessage(message);\n"
                + "\n"
                + "\n"
                + "    }\n"
                + "\n"
                + "    @SuppressLint(\"HandlerLeak\")\n"
                + "    Handler handler = new Handler() {\n"
                + "        @Override\n"
                + "        public void handleMessage(Message msg) {\n"
                + "            super.handleMessage(msg);\n"
                + "\n"
                + "            if (msg.what == 1) {\n"
                + "                int resCode = (int) msg.obj;\n"
                + "                switch (resCode) {\n"
                + "\n"
                + "                    case -1:\n"
                + "                        Toast.makeText(WXPayEntryActivity.this, \"支付失败\", Toast.LENGTH_SHORT).show();\n"
                + "                        //支付失败\n"
                + "                        break;\n"
                + "                    case 0:\n"
                + "                        Logger.d(\"payStatus-->wx success\");\n"
                + "                        LiveDataBus.get().with(LiveDataBusEvent.PAY_SUCCESS).postValue(true);\n"
                + "                        Toast.makeText(WXPayEntryActivity.this, \"支付成功\", Toast.LENGTH_SHORT).show();\n"
                + "                        //支付成功\n"
                + "                        break;\n"
                + "                    case -2:\n"
                + "                        Toast.makeText(WXPayEntryActivity.this, \"用户取消支付\", Toast.LENGTH_SHORT).show();\n"
                + "                        //用户取消支付\n"
                + "                        break;\n"
                + "                    default:\n"
                + "                        Logger.d(\"payStatus-->wx fail\");\n"
                + "                        Toast.makeText(WXPayEntryActivity.this, \"支付失败\", Toast.LENGTH_SHORT).show();\n"
                + "\n"
                + "                        //支付失败\n"
                + "                        break;\n"
                + "                }\n"
                + "\n"
                + "\n"
                + "            }\n"
                + "\n"
                + "            finish();\n"
                + "\n"
                + "        }\n"
                + "    };\n"
                + "\n"
                + "//    @Override\n"
                + "//    protected void onStop() {\n"
                + "//        super.onStop();\n"
                + "//    }\n"
                + "\n"
                + "//    @Override\n"
                + "//    public boolean onKeyDown(int keyCode, KeyEvent event) {\n"
                + "////        //监控/拦截/屏蔽返回键\n"
                + "////        if (keyCode == KeyEvent.KEYCODE_BACK) {\n"
                + "////            return false;\n"
                + "////        } else if (keyCode == KeyEvent.KEYCODE_MENU) {\n"
                + "////            // rl.setVisibility(View.VISIBLE);\n"
                + "////            return false;\n"
                + "////        } else if (keyCode == KeyEvent.KEYCODE_HOME) {\n"
                + "////            //由于Home键为系统键，此处不能捕获，需要重写onAttachedToWindow()\n"
                + "////            return false;\n"
                + "////        }\n"
                + "//        return super.onKeyDown(keyCode, event);\n"
                + "//    }\n"
                + "\n"
                + "}\n";
    }
}
