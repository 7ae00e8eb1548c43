/*
 * Supplies a drop-down cell format whose options come from a JSON array served at a configured
 * URL. The three fields are filled through setters and registered as editable parameters by their
 * annotations. The preview and Excel style calls each fetch the URL anew. Each call builds its own
 * HTTP client and closes it and the response through try-with-resources. The preview returns the
 * raw body, and the Excel style turns it into a value-to-text map. The HTML style makes no request
 * and only passes the settings on as JSON.
 */
package com.callevex.scrdc.frame.report.report.plugin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.callevex.scrdc.frame.report.report.ICellFormat;
import com.callevex.scrdc.frame.report.report.cache.CellFormatCache;
import com.callevex.scrdc.frame.report.report.common.CellFormatAnno;
import com.callevex.scrdc.frame.report.report.common.CellFormatParamAnno;
import com.callevex.scrdc.frame.report.report.common.CellFormatParamType;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Title: Combox</p><p>Description:下拉框
 * </p>
 */

@CellFormatAnno(id = "Combox", name = "下拉框", paramsVo = Combox.class, order = 1)
public class Combox implements ICellFormat {

    private static final Logger log = LoggerFactory.getLogger(Combox.class);

    /**
     * Fetched afresh on every preview or Excel style call; nothing from an earlier response is
     * kept.
     */
    @CellFormatParamAnno(text = "数据url", paramType = CellFormatParamType.TEXT)
    private String url;

    /**
     * Property read from each array element as the shown text; a non-string value there makes the
     * cast fail, and the Excel style falls back to "{}".
     */
    @CellFormatParamAnno(text = "键字段", paramType = CellFormatParamType.TEXT)
    private String textField;

    /**
     * Property read from each array element as the map key; when keys repeat, the later element's
     * text replaces the earlier one.
     */
    @CellFormatParamAnno(text = "值字段", paramType = CellFormatParamType.TEXT)
    private String valueField;

    /**
     * Returns the body unchanged on status 200, the failure text with the status appended on any
     * other status, and the bare failure text after a logged exception.
     */
    @Override
    public String getPreview() {
        String msg = "预览失败";
        // The request is built outside the try, so a url that URI parsing rejects throws to the
        // caller instead of being logged.
        HttpGet httpGet = new HttpGet(url);
        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build();
             CloseableHttpResponse response = httpClient.execute(httpGet)) {
            HttpEntity responseEntity = response.getEntity();
            int status = response.getStatusLine().getStatusCode();
            if (status == 200) {
                msg = EntityUtils.toString(responseEntity);
            } else {
                // For example, a 404 yields "预览失败，响应状态为：404".
                msg = msg + "，响应状态为：" + String.valueOf(status);
            }
        } catch (Exception ex) {
            log.error(msg, ex);
        }
        return msg;
    }

    /**
     * Expects a JSON array of objects and maps each object's valueField value to its textField
     * text, e.g. [{"v":1,"t":"A"}] with valueField "v" and textField "t" gives {"1":"A"}.
     */
    @Override
    public String getExcelFormatStyle() {
        String json = "";
        HttpGet httpGet = new HttpGet(url);
        try (CloseableHttpClient httpClient = HttpClientBuilder.create().build();
             CloseableHttpResponse response = httpClient.execute(httpGet)) {
            HttpEntity responseEntity = response.getEntity();
            int status = response.getStatusLine().getStatusCode();
            Map map = new HashMap();
            if (status == 200) {
                json = EntityUtils.toString(responseEntity);
                JSONArray jsonArray = JSON.parseArray(json);

                for (int i = 0; i < jsonArray.size(); i++) {
                    Object key = jsonArray.getJSONObject(i).get(this.valueField);
                    String value = (String) jsonArray.getJSONObject(i).get(this.textField);
                    map.put(key, value);
                }

            }
            // On a non-200 status the map stays empty, so the result is "{}", the same as the
            // exception path.
            return JSON.toJSONString(map);
        } catch (Exception ex) {
            // Logs whatever body was read before the failure, or an empty message if none was.
            log.error(json, ex);
        }
        return "{}";
    }

    /**
     * 这里表格和html的格式一样用json
     */
    @Override
    public String getHtmlFormatStyle() {
        // Hands the raw settings to the HTML side so it can fetch the options itself.
        Map map = new HashMap();
        map.put("url", url);
        map.put("textField", textField);
        map.put("valueField", valueField);
        return JSON.toJSONString(map);
    }

    @Override
    public int getFormatType() {
        return CellFormatCache.CELL_TYPE_COMBOX;
    }

    public String getUrl() {
        return url;
    }

    public String getTextField() {
        return textField;
    }

    public String getValueField() {
        return valueField;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public void setTextField(final String textField) {
        this.textField = textField;
    }

    public void setValueField(final String valueField) {
        this.valueField = valueField;
    }
}
