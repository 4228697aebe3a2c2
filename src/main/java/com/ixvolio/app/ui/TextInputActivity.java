/*
 * Single-field text entry screen. The caller sets the title, hint, initial text, result code and
 * input type through intent extras, and receives the entered text as the "inputmsg" extra. OK
 * checks the text against the input type before returning it; cancel returns nothing.
 */
package com.ixvolio.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvolio.app.AppManager;
import com.ixvolio.app.R;
import com.ixvolio.app.common.StringUtils;

public class TextInputActivity extends BaseActivity
{
    /**
     * Code passed to setResult on OK; it stays -1, Android's RESULT_OK, when no "resultcod" extra
     * is given.
     */
    private int resultcod = -1;
    private EditText inputedt = null;
    private TextView titletv = null;
    /**
     * 0 means plain text; any other value is applied as-is as Android InputType flags.
     */
    private int inputType = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.textinput);

        initView();

    }

    /**
     * 
     * initView:(初始化视图). (non-Javadoc)
     * 
     * @see com.ixvolio.app.ui.BaseActivity#initView()
     */
    @Override
    public void initView()
    {
        inputedt = (EditText) findViewById(R.id.input_edt);
        titletv = getTextView(R.id.title_tv);

        String title = "", hint = "", txt = "";
        if(hasExtra("title"))
        {
            title = getIntent().getStringExtra("title");
        }
        if(hasExtra("hint"))
        {
            hint = getIntent().getStringExtra("hint");
        }
        if(hasExtra("txt"))
        {
            txt = getIntent().getStringExtra("txt");
        }
        if(hasExtra("resultcod"))
        {
            resultcod = getIntent().getIntExtra("resultcod", 0);
        }
        if(hasExtra("inputtype"))
        {
            inputType = getIntent().getIntExtra("inputtype", 0);
        }
        titletv.setText(title);
        inputedt.setHint(hint);
        inputedt.setText(txt);

        if(inputType == 0)
        {
            inputedt.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        else
        {
            inputedt.setInputType(inputType);
        }

        // Runs one second after initView, so the field gets focus and the soft keyboard appears
        // after that delay rather than at once.
        new Handler().postDelayed(new Runnable()
        {
            public void run()
            {
                inputedt.requestFocus();
                showSoftInputMethod(inputedt);
            }
        }, 1000);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        getMenuInflater().inflate(R.menu.text_input, menu);
        return true;
    }

    /**
     * 
     * okClick:(ok按钮点击事件).
     * 
     * @param v
     */
    public void okClick(final View v)
    {
        // Checks run in order: empty first, then the type-specific format. Each failure shows an
        // alert and keeps the screen open with focus back on the field.
        final String inputtxt = inputedt.getText().toString();
        if(StringUtils.isEmpty(inputtxt))
        {
            showAlertDialog("请输入内容");
            inputedt.requestFocus();
        }
        else if(inputType == InputType.TYPE_CLASS_PHONE && !StringUtils.isMobileNO(inputtxt) && !StringUtils.isPhoneNumber(inputtxt))
        {
            showAlertDialog("请输入电话号码或检查号码格式是否正确");
            inputedt.requestFocus();
        }
        else if(inputType == InputType.TYPE_CLASS_NUMBER && !StringUtils.isNumber(inputtxt))
        {
            showAlertDialog("请输入数字");
            inputedt.requestFocus();
        }
        else
        {
            hideSoftInputMethod(v);
            final Intent intent = new Intent();
            intent.putExtra("inputmsg", inputtxt);
            // The text is returned with the caller's code before the activity is finished through
            // AppManager.
            setResult(resultcod, intent);
            AppManager.getAppManager().finishActivity(TextInputActivity.this);
        }
    }

    /**
     * 
     * cancelClick:(取消按钮点击事件).
     * 
     * @param v
     */
    public void cancelClick(final View v)
    {
        // No setResult is called here, so the caller receives Android's default canceled result.
        hideSoftInputMethod(v);
        AppManager.getAppManager().finishActivity(TextInputActivity.this);
    }

}
