/*
 * Implementers give their request parameters as the text toString returns.
 */
package co.vallerel.common.bean;

public interface XQMReqParam {

    /**
     * 自定义的请求参数
     */
    @Override
    String toString();
}
