/*
 * Shows a stored image full screen and closes on a tap of the close control. The intent supplies
 * the image path under "sharePath", which is turned into a bitmap and placed in the view.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.R;

public class LookImageActivity extends BaseActivity {

    private String sharePath;
    private String isgif;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_image);
        // initData must run before initView, because initView reads sharePath and would otherwise
        // pass a null path.
        initData();
        initView();
    }

    @Override
    protected void initData() {
        // sharePath is a local file path, not a URL; a missing extra leaves it null.
        sharePath=getIntent().getStringExtra("sharePath");
        // The extra keyed "isgif" is stored in isgif and here is only logged.
        isgif=getIntent().getStringExtra("isgif");
        Log.e("===gifPath==",isgif+"==");
    }

    @Override
    protected void initView() {
        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        ImageView iv_image_yl =  findViewById(R.id.iv_image_yl);

        Bitmap bitmap = getLoacalBitmap(sharePath); //从本地取图片
        iv_image_yl.setImageBitmap(bitmap);

    }

    
}
