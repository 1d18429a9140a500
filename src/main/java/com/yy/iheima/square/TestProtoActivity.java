package com.yy.iheima.square;

import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;

import com.yy.iheima.BaseActivity;
import com.yy.mosaic.R;
import com.yy.iheima.outlets.ExchangeApi;
import com.yy.iheima.outlets.YYServiceNotBoundException;
import com.yy.iheima.outlets.StatOutlets;

import java.io.File;

public class TestProtoActivity extends BaseActivity {
  EditText submitInput1;
  EditText submitInput2;
  EditText submitInput3;
  private Button submitButton;
  EditText limitInput1;
  EditText limitInput2;
  EditText limitInput3;
  private Button limitButton;
  EditText queryInput;
  private Button queryButton;
  EditText fetchInput1;
  EditText fetchInput2;
  EditText fetchInput3;
  private Button fetchButton;
  EditText randomInput1;
  EditText randomInput2;
  private Button randomButton;

  static void sendTestStat(int first, int second) {
    try {
      StatOutlets.reportStat(first, second);
    } catch (YYServiceNotBoundException e) {
      e.printStackTrace();
    }
  }

  void testQuery(String id) {
    try {
      ExchangeApi.markPic(id, new ProtoMarkCallback(this));
      showProgress(R.string.loading);
    } catch (YYServiceNotBoundException e) {
      e.printStackTrace();
    }
  }

  void testFetch(String picId, int count, int offset) {
    try {
      ExchangeApi.getPicList(picId, count, offset, new ProtoListCallback(this));
      showProgress(R.string.loading);
    } catch (YYServiceNotBoundException e) {
      e.printStackTrace();
    }
  }

  void testSubmit(String first, int value, String second) {
    try {
      ExchangeApi.complainPic(123, first, value, second, new ProtoReportCallback(this));
      showProgress(R.string.loading);
    } catch (YYServiceNotBoundException e) {
      e.printStackTrace();
    }
  }

  void testUpload(String originalName, String thumbnailName, String text) {
    File originalFile = new File(Environment.getExternalStorageDirectory(), originalName);
    File thumbnailFile = new File(Environment.getExternalStorageDirectory(), thumbnailName);

    try {
      ExchangeApi.uploadPicture(originalFile.getAbsolutePath(), thumbnailFile.getAbsolutePath(), text,
          new ProtoUploadCallback(this));
      showProgress(R.string.loading);
    } catch (YYServiceNotBoundException e) {
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.test_proto_layout);
    submitInput1 = ((EditText) findViewById(R.id.submit_input1));
    submitInput2 = ((EditText) findViewById(R.id.submit_input2));
    submitInput3 = ((EditText) findViewById(R.id.submit_input3));
    submitButton = ((Button) findViewById(R.id.submit_button));
    submitButton.setOnClickListener(new ProtoSubmitListener(this));
    limitInput1 = ((EditText) findViewById(R.id.limit_input1));
    limitInput2 = ((EditText) findViewById(R.id.limit_input2));
    limitInput3 = ((EditText) findViewById(R.id.limit_input3));
    limitButton = ((Button) findViewById(R.id.limit_button));
    limitButton.setOnClickListener(new ProtoLimitClickListener(this));
    queryInput = ((EditText) findViewById(R.id.query_input));
    queryButton = ((Button) findViewById(R.id.query_button));
    queryButton.setOnClickListener(new ProtoQueryClickListener(this));
    fetchInput1 = ((EditText) findViewById(R.id.fetch_input1));
    fetchInput2 = ((EditText) findViewById(R.id.fetch_input2));
    fetchInput3 = ((EditText) findViewById(R.id.fetch_input3));
    fetchButton = ((Button) findViewById(R.id.fetch_button));
    fetchButton.setOnClickListener(new ProtoFetchClickListener(this));
    randomInput1 = ((EditText) findViewById(R.id.random_input1));
    randomInput2 = ((EditText) findViewById(R.id.random_input2));
    randomButton = ((Button) findViewById(R.id.random_button));
    randomButton.setOnClickListener(new ProtoRandomClickListener(this));
  }
}
