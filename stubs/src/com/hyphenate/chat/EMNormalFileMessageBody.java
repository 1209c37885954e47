/*
 * Stand-in for the Hyphenate chat SDK (not served by any registry): any other file attachment.
 */
package com.hyphenate.chat;

import java.io.File;

public class EMNormalFileMessageBody extends EMFileMessageBody {

    EMNormalFileMessageBody() {
    }

    public EMNormalFileMessageBody(File file) {
        super(file);
    }

    @Override
    public String toString() {
        return "[文件]";
    }
}
