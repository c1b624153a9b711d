/*
 * Carries one football or basketball event bean together with a list adapter position. Each
 * constructor fills only one of the two beans and leaves the other null, so a receiver must check
 * which one is set. adapterPosition stays -1 until setAdapterPosition is called.
 */
package com.vallerel.commonbean;

public class EventRollbackEvent {

    private EventFootBallBean bean;

    private EventBasketDataBean basketDataBean;

    private int adapterPosition = -1;

    public EventRollbackEvent(EventFootBallBean bean) {
        this.bean = bean;
    }

    public EventRollbackEvent(EventBasketDataBean basketDataBean) {
        this.basketDataBean = basketDataBean;
    }

    public int getAdapterPosition() {
        return adapterPosition;
    }

    public EventBasketDataBean getBasketDataBean() {
        return basketDataBean;
    }

    public EventFootBallBean getBean() {
        return bean;
    }

    public void setAdapterPosition(int adapterPosition) {
        this.adapterPosition = adapterPosition;
    }

    public void setBasketDataBean(EventBasketDataBean basketDataBean) {
        this.basketDataBean = basketDataBean;
    }

    public void setEventFootBean(EventFootBallBean bean) {
        this.bean = bean;
    }
}
