/*
 * Opens the district popup for the currently chosen province and city. The district names at
 * owner.provinceIndex and owner.cityIndex are copied into a list and shown under the district
 * button with picker type 3.
 */
package com.draberex.runninghome;

import android.view.View;

import com.draberex.runninghome.data.address.AddressData;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击区县按钮时弹出当前城市的区县选择列表
 */
class DistrictClickListener implements View.OnClickListener {
  final AdressActivity owner;

  DistrictClickListener(AdressActivity adressActivity) {
    owner = adressActivity;
  }

  public void onClick(View view) {
    List districtList = new ArrayList();
    for (int i = 0; i < AddressData.DISTRICTS[owner.provinceIndex][owner.cityIndex].length; i += 1) {
      districtList.add(AddressData.DISTRICTS[owner.provinceIndex][owner.cityIndex][i]);
    }
    owner.showPopup(districtList, 2131230775, owner.districtButton, 3);
  }
}
