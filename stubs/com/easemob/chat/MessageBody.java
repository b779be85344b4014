package com.easemob.chat;

import java.io.Serializable;

/** Stand-in for the chat SDK and its server (com.easemob): the content of a message. */
public class MessageBody implements Serializable {
}
