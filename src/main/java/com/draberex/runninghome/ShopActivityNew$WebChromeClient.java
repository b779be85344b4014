package com.draberex.runninghome;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ShopActivityNew$WebChromeClient
  extends WebChromeClient
{
  final ShopActivityNew owner;
  
  public ShopActivityNew$WebChromeClient(ShopActivityNew owner)
  {
    this.owner = owner;
  }
  
  public void onProgressChanged(WebView view, int newProgress)
  {
    if (newProgress == 100)
    {
      this.owner.progressBar.setVisibility(8);
    }
    else
    {
      if (this.owner.progressBar.getVisibility() == 8) {
        this.owner.progressBar.setVisibility(0);
      }
      this.owner.progressBar.setProgress(newProgress);
    }
    super.onProgressChanged(view, newProgress);
  }
}
