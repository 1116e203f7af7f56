/*
 * Names one advert channel together with a count, num. The no-argument constructor lets a JSON
 * mapper create it, and the two-argument constructor sets both fields at once.
 */
package com.qualedex.application.model;

public class AdvChannelInfo {

    private String channel;
    private int num;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public AdvChannelInfo() {
    }

    public AdvChannelInfo(String channel, int num) {
        this.channel = channel;
        this.num = num;
    }
}
