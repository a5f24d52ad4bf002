/*
 * Spring String message converter whose default charset is UTF-8 rather than the base class's
 * ISO-8859-1.
 */
package cn.com.daltator.opm.util;

import java.nio.charset.Charset;

import org.springframework.http.converter.StringHttpMessageConverter;

public class UTF8StringHttpMessageConverter extends StringHttpMessageConverter {

    public UTF8StringHttpMessageConverter() {
        super(Charset.forName("UTF-8"));
    }
}
