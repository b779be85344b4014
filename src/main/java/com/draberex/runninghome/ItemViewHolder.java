/*
 * Holds the avatar, name and four button views of one contact-friend list row. RequestTask hands
 * it back to the adapter so the reply can update that row.
 */
package com.draberex.runninghome;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
  ImageView avatar;
  Button firstButton;
  Button fourthButton;
  Button secondButton;
  Button thirdButton;
  TextView nameText;
  final AddContactFriendActivity owner;

  ItemViewHolder(AddContactFriendActivity addContactFriendActivity) {
    this.owner = addContactFriendActivity;
  }
}
