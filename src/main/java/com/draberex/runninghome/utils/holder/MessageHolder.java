package com.draberex.runninghome.utils.holder;

import com.easemob.chat.EMMessage;

/**
 * Holds one EMMessage reference in a public field that can be reassigned.
 */
public class MessageHolder {
   public EMMessage message;


   public MessageHolder(EMMessage message) {
      this.message = message;
   }
}
