// Stand-in: the InputStreamReader the 1.8 server bundles (a plain java.io.InputStreamReader here).
package org.bukkit.craftbukkit.libs.jline.internal;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class InputStreamReader extends java.io.InputStreamReader {
    public InputStreamReader(InputStream in, String charsetName) throws UnsupportedEncodingException {
        super(in, charsetName);
    }
}
