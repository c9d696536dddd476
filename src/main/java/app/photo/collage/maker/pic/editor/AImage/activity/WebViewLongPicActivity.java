/*
 * Builds a web address in a text field, using typed input plus shortcut buttons that add text
 * before or after it or replace it, then opens `OpenWebViewDrawActivity` with the text as the
 * "openUrl" extra.
 */
package app.photo.collage.maker.pic.editor.AImage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.photo.collage.maker.pic.editor.AImage.base.BaseActivity;
import app.photo.collage.maker.pic.editor.R;

/**
 * 网页截图长图页面
 */

public class WebViewLongPicActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Its text at the moment `tv_open_webview` is tapped becomes the "openUrl" extra.
     */
    private EditText edit_content;
    /**
     * Shortcut views whose own label text is added to the field when tapped.
     */
    private TextView tv_next1, tv_next2, tv_next3, tv_next4, tv_next5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_long_pic);
        initData();
        initView();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        findViewById(R.id.tv_open_webview).setOnClickListener(this);
        edit_content = findViewById(R.id.edit_content);
        tv_next1 = findViewById(R.id.tv_next1);
        tv_next2 = findViewById(R.id.tv_next2);
        tv_next3 = findViewById(R.id.tv_next3);
        tv_next4 = findViewById(R.id.tv_next4);
        tv_next5 = findViewById(R.id.tv_next5);

        tv_next1.setOnClickListener(this);
        tv_next2.setOnClickListener(this);
        tv_next3.setOnClickListener(this);
        tv_next4.setOnClickListener(this);
        tv_next5.setOnClickListener(this);

        findViewById(R.id.tv_qingkong).setOnClickListener(this);
        findViewById(R.id.rl_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rl_close:
                finish();
                break;

            case R.id.tv_qingkong:
                // Clears the field completely.
                edit_content.setText("");
                break;
            case R.id.tv_next1:
                // `append` changes the field's `Editable` in place, and `setText` then reloads it,
                // so the label ends up after the current text.
                edit_content.setText(edit_content.getText().append(tv_next1.getText().toString()));
                break;
            case R.id.tv_next2:
                // Adds the label after the current text.
                edit_content.setText(edit_content.getText().toString() + tv_next2.getText().toString());
                break;
            case R.id.tv_next3:
                // `tv_next3` and `tv_next4` put their label in front of the current text instead.
                edit_content.setText(tv_next3.getText().toString() + edit_content.getText().toString());
                break;
            case R.id.tv_next4:
                edit_content.setText(tv_next4.getText().toString() + edit_content.getText().toString());
                break;
            case R.id.tv_next5:
                // Replaces whatever is in the field with a fixed address.
                edit_content.setText("http://www.baidu.com");
                break;
            case R.id.tv_open_webview:
                // The text is passed as typed, so an empty field sends an empty string.
                startActivity(new Intent(WebViewLongPicActivity.this, OpenWebViewDrawActivity.class)
                        .putExtra("openUrl", edit_content.getText().toString() + "")

                );
                break;

        }
    }

}
