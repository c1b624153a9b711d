/*
 * Empty LitePalSupport subclass, so beans extending it gain LitePal persistence.
 */
package co.vallerel.common.bean;

import org.litepal.crud.LitePalSupport;

public class LrLitePalSupport extends LitePalSupport {
}
