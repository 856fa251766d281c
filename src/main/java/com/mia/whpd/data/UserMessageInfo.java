/*
 * Holds one message for the user as three strings, set one at a time after construction; being
 * Serializable, it can be written whole through Java serialization.
 */
package com.mia.whpd.data;

import java.io.Serializable;

/**
 * A message to the user.
 */
public class UserMessageInfo implements Serializable {
    /**
     * Fixed, so serialized copies stay readable after edits to this class.
     */
    private static final long serialVersionUID = 1L;
    private String messageContent;
    private String messageType;
    private String userMessageId;

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setUserMessageId(String userMessageId) {
        this.userMessageId = userMessageId;
    }
}
