/*
 * Template for the INFO element: toXml opens the tag, lets the subclass add content through
 * writeContent, then closes it.
 */
package com.seldeto.hlsip.protocol.message.section;

import com.seldeto.hlsip.protocol.message.XmlSerializable;
import com.seldeto.hlsip.protocol.util.XmlBuilder;

/**
 * 请求信息
 */

public abstract class  InfoSection implements XmlSerializable {
    public static final String TAG = "INFO";
    @Override
    public CharSequence toXml() {
        XmlBuilder builder = new XmlBuilder();
        builder.halfOpenElement(TAG);
        // Content is written while the INFO tag is still open, so subclasses add attributes here,
        // as UnlockBody does.
        writeContent(builder);
        builder.closeElement(null);
        return builder;
    }

    /**
     * 子类继承
     *
     * @param builder xml构建器
     */
    protected abstract void writeContent(XmlBuilder builder);
}
