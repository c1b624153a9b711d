/*
 * Integer codes for the production, test and customized API modes.
 */
package co.vallerel.common.net;

public interface XqmApiMode {
    int PRODUCTION = 0;
    int TEST = 1000;
    int CUSTOMIZED = 1001;
}
