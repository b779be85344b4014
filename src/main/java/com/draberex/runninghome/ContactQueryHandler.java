/*
 * Receives the result of an asynchronous contacts query and turns each row into an Article held in
 * the contact screen's list and maps. After the rows are loaded, it attaches the list adapter,
 * wires the alphabetic index bar and asks the screen to invite the contacts keyed by phone. With a
 * null or empty cursor, nothing on the screen changes.
 */
package com.draberex.runninghome;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.view.View;

import com.draberex.runninghome.auth.Article;
import com.draberex.runninghome.utils.StringUtils;

import java.util.HashMap;

class ContactQueryHandler extends AsyncQueryHandler {
  final AddContactFriendActivity owner;

  public ContactQueryHandler(AddContactFriendActivity addContactFriendActivity, ContentResolver cr) {
    super(cr);
    this.owner = addContactFriendActivity;
  }

  /**
   * Columns are read by position 1 to 6, so the query's projection must follow this order: name,
   * number, sort key, id, a count and a head URL.
   */
  protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
    if (cursor != null && cursor.getCount() > 0) {
      owner.contactsById = new HashMap();
      cursor.moveToFirst();
      for (int i = 0; i < cursor.getCount(); i += 1) {
        cursor.moveToPosition(i);
        String name = cursor.getString(1);
        String number = cursor.getString(2);
        String sortKey = cursor.getString(3);
        int id = cursor.getInt(4);
        Long cnt = Long.valueOf(cursor.getLong(5));
        String headUrl = cursor.getString(6);
        // A row whose id has already been stored is skipped, so a contact with several numbers
        // keeps only its first row that has a non-empty phone. A row whose normalized phone is
        // empty is left out of all three collections.
        if (!owner.contactsById.containsKey(Integer.valueOf(id))) {
          Article contact = new Article();
          contact.setImageUrl(name);
          String phone = owner.normalizePhone(number);
          contact.setAuthor(phone);
          contact.setSource(sortKey);
          contact.setCreatedAt(cnt);
          contact.setUrl(headUrl);
          contact.setCount(id);
          if (!(StringUtils.isEmpty(phone))) {
            owner.contacts.add(contact);
            owner.contactsByPhone.put(phone, contact);
            owner.contactsById.put(Integer.valueOf(id), contact);
          }
        }
      }
      owner.contactListView.setAdapter(owner.contactAdapter);
      owner.alphabeticBar.setListener(owner);
      owner.alphabeticBar.setListView(owner.contactListView);
      owner.alphabeticBar.setHight(owner.alphabeticBar.getHeight());
      owner.alphabeticBar.setVisibility(View.VISIBLE);
      owner.inviteContacts(owner.contactsByPhone);
    }
    super.onQueryComplete(token, cookie, cursor);
  }
}
