/*
 * Edits one text value passed in the intent extras "txt", "title" and "int", with the length
 * capped at "int". Saving posts a ModifyEventBean through EventBus when the title is one of three
 * recognised values, then closes the screen. Umeng page and session tracking are paired across
 * onResume and onPause.
 */
package com.dallerio.basic.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dallerio.areajzdochome.R;
import com.dallerio.event.ModifyEventBean;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

public class EditTextActivity extends ActivitySupport {

	private TextView xz_tv;
	private TextView title, function;
	private String currentText;
	private ImageView backimg;
	private EditText valueET;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittestlayout);
		valueET = (EditText) findViewById(R.id.valueET);
		title = (TextView) findViewById(R.id.title);
		backimg = (ImageView) findViewById(R.id.backImg);
		backimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The text is set before the length filter is installed, so prefilled text longer than the
		// limit is not cut.
		valueET.setText(getIntent().getStringExtra("txt"));
		function = (TextView) findViewById(R.id.function_textview);
		function.setText("保存");
		function.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The posted flag copies the title exactly. Any other title just closes the screen
				// without posting.
				if("修改姓名".equals(getIntent().getStringExtra("title"))){
					ModifyEventBean bean=new ModifyEventBean();
					bean.txt=valueET.getText().toString();
					bean.flag="修改姓名";
					EventBus.getDefault().post(bean);
				}
				if("修改擅长".equals(getIntent().getStringExtra("title"))){
					ModifyEventBean bean=new ModifyEventBean();
					bean.txt=valueET.getText().toString();
					bean.flag="修改擅长";
					EventBus.getDefault().post(bean);
				}
				if ("修改简介".equals(getIntent().getStringExtra("title"))){
					ModifyEventBean bean = new ModifyEventBean();
					bean.txt=valueET.getText().toString();
					bean.flag="修改简介";
					EventBus.getDefault().post(bean);
				}
				finish();
			}
		});
		title.setText(getIntent().getStringExtra("title"));
		xz_tv  = (TextView) findViewById(R.id.xz_tv);
		// With no "int" extra the limit is 0, and a LengthFilter of 0 accepts no typed characters.
		xz_tv.setText("字数限制"+getIntent().getIntExtra("int",0));
		valueET.setFilters(new InputFilter[] { new InputFilter.LengthFilter(getIntent().getIntExtra("int",0)) });
	}
	public void onResume() {
		super.onResume();
		// The page name must match the one in onPause for Umeng to pair the start and end.
		MobclickAgent.onPageStart("编辑医生个人信息");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("编辑医生个人信息");
		MobclickAgent.onPause(this);
	}
}
