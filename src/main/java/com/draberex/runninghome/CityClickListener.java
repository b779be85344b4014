/*
 * Opens the city popup for the currently chosen province. The city names at owner.provinceIndex
 * are copied into a list and shown under the city button with picker type 2.
 */
package com.draberex.runninghome;

import android.view.View;

import com.draberex.runninghome.data.address.AddressData;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击城市按钮时弹出当前省份的城市选择列表
 */
class CityClickListener implements View.OnClickListener {
  final AdressActivity owner;

  CityClickListener(AdressActivity adressActivity) {
    owner = adressActivity;
  }

  public void onClick(View view) {
    List cityList = new ArrayList();
    for (int i = 0; i < AddressData.CITIES[this.owner.provinceIndex].length; i += 1) {
      cityList.add(AddressData.CITIES[this.owner.provinceIndex][i]);
    }
    owner.showPopup(cityList, 2131230774, owner.cityButton, 2);
  }
}
