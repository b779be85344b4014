/*
 * Applies a choice from the province, city or district popup to the address screen. It keeps the
 * owner's selected indexes, button labels and region ids consistent. pickerType 1, 2 and 3 select
 * the level.
 */
package com.draberex.runninghome;

import com.draberex.runninghome.data.address.AddressData;
import com.draberex.runninghome.view.PullDowmButton;
import com.draberex.runninghome.view.ItemSelectListener;

import java.util.List;

/**
 * 省、市、区选择列表的item选择处理类
 */
class AddressPickListener implements ItemSelectListener {
  private final PullDowmButton picker;
  private final List options;
  private final int pickerType;
  final AdressActivity owner;

  AddressPickListener(AdressActivity adressActivity, PullDowmButton button, List list, int i) {
    owner = adressActivity;
    picker = button;
    options = list;
    pickerType = i;
  }

  /**
   * Choosing a province resets the city to index 0, and resets the district label and id to the
   * first entry of that province's first city. For example, picking province 3 gives cityId
   * CITY_IDS[3][0] and districtId DISTRICT_IDS[3][0][0]. Choosing a city resets only the district.
   * Choosing a district changes only districtId, since picker already shows its text.
   */
  public void onItemSelected(int pos) {
    picker.setText((String)options.get(pos));
    switch (pickerType) {
      case 1:
        owner.provinceIndex = pos;
        owner.cityIndex = 0;
        owner.cityButton.setText(AddressData.CITIES[owner.provinceIndex][0]);
        owner.districtButton.setText(AddressData.DISTRICTS[owner.provinceIndex][0][0]);
        System.out.println(pos+"pos");
        owner.provinceId = AddressData.PROVINCE_IDS[pos];
        owner.cityId = AddressData.CITY_IDS[pos][0];
        owner.districtId = AddressData.DISTRICT_IDS[pos][0][0];
        break;
      case 2:
        owner.cityIndex = pos;
        owner.districtButton.setText(AddressData.DISTRICTS[owner.provinceIndex][owner.cityIndex][0]);
        owner.cityId = AddressData.CITY_IDS[owner.provinceIndex][pos];
        owner.districtId = AddressData.DISTRICT_IDS[owner.provinceIndex][owner.cityIndex][0];
        break;
      case 3:
        owner.districtId = AddressData.DISTRICT_IDS[owner.provinceIndex][owner.cityIndex][pos];
        break;
      default:
        break;
    }
  }
}
