package com.draberex.runninghome;

import android.os.AsyncTask;
import android.widget.Toast;

import com.draberex.runninghome.tools.http.ServerApi;
import com.draberex.runninghome.utils.DialogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class ShopActivityNew$AdvanceRequest
  extends AsyncTask<Object, Void, String>
{
  private String url;
  final ShopActivityNew owner;
  
  ShopActivityNew$AdvanceRequest(ShopActivityNew owner)
  {
    this.owner = owner;
  }
  
  @Override
protected String doInBackground(Object[] params)
  {
    String response = null;
    int i = 0;
    this.url = ((String)params[(i++)]);
    response = ServerApi.httpPostForm(this.url, (Map) null);
    System.out.println(response + "result");
    return response;
  }
  
  protected void onCancelled()
  {
    super.onCancelled();
  }
  
  protected void onPostExecute(String getresult)
  {
    if (getresult == null)
    {
      this.owner.resultCode = 1002;
      this.owner.handleOrderResponse("", "");
    }
    else if (getresult.toString().trim().equals("ERROR"))
    {
      this.owner.resultCode = 1002;
      this.owner.handleOrderResponse("", "");
    }
    else
    {
      try
      {
        JSONObject jsonObject = new JSONObject(getresult);
        
        String state = jsonObject.getString("state");
        if (state.equals("0"))
        {
          String message = jsonObject.getString("message");
          String price = jsonObject.getString("data");
          
          this.owner.resultCode = 1001;
          this.owner.handleOrderResponse(message, price);
        }
        else
        {
          String message = jsonObject.getString("message");
          String price = jsonObject.getString("data");
          
          this.owner.resultCode = 1003;
          this.owner.handleOrderResponse(message, price);
        }
      }
      catch (JSONException e)
      {
        Toast.makeText(this.owner, "解析错误", 1).show();
        e.printStackTrace();
      }
    }
    super.onPostExecute(getresult);
    DialogUtils.dismissDialog(this.owner.progressDialog);
  }
  
  protected void onPreExecute()
  {
    DialogUtils.showWaitDialog(this.owner.progressDialog);
    super.onPreExecute();
  }
}
