/*
 * Opens the province popup. Every name in AddressData.PROVINCES is copied into a list and shown
 * under the province button with picker type 1.
 */
package com.draberex.runninghome;

import android.view.View;

import com.draberex.runninghome.data.address.AddressData;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击省份按钮时弹出省份选择列表
 */
class ProvinceClickListener implements View.OnClickListener {
  final AdressActivity owner;

  ProvinceClickListener(AdressActivity adressActivity) {
    owner = adressActivity;
  }

  public void onClick(View view) {
    List provinceList = new ArrayList();
    for (int i = 0; i < AddressData.PROVINCES.length; i += 1) {
      provinceList.add(AddressData.PROVINCES[i]);
    }
    owner.showPopup(provinceList, 2131230773, owner.provinceButton, 1);
  }
}
