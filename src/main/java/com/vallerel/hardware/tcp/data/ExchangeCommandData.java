/*
 * Holds one command with its integer parameter, turned into bytes by generate and wrapped into a
 * command-4 frame by assemble through SRDataPack. DataAnalyzer builds these from received frames,
 * while the Builder and newBuilder(model) create them for sending.
 */
package com.vallerel.hardware.tcp.data;

import androidx.annotation.NonNull;

import co.vallerel.common.utils.HexUtil;

/**
 * 交互指令数据
 *
 * @see DataPack
 */
public final class ExchangeCommandData extends DataGenerator implements DataPack {

    private int command;
    private int param;
    private int paramByteCount;

    /**
     * Each assemble call reuses this instance's SRDataPack.
     */
    private final SRDataPack srDataPack = new SRDataPack();

    public ExchangeCommandData() {
    }

    private ExchangeCommandData(Builder builder) {
        command = builder.command;
        param = builder.param;
        paramByteCount = builder.byteCount;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static Builder newBuilder(ExchangeCommandData model) {
        Builder builder = new Builder();
        builder.command = model.getCommand();
        builder.param = model.getParam();
        builder.byteCount = model.paramByteCount;
        return builder;
    }

    @Override
    public byte[] assemble() {
        // Frame command 4 is the same one DataAnalyzer.analyze decodes.
        return srDataPack.setCmd(4)
                .setData(generate())
                .assemble();
    }

    @Override
    public byte[] generate() {
        // Clears earlier output so repeated calls do not stack.
        checkBao();
        // Written with the generator's byte count, 1 unless setRequiredByteCount changed it, so
        // normally only the low byte is sent.
        writeInt(command);
        // The param goes little-endian over at least one byte; for example, command 5, param 300
        // and byteCount 2 give 05 2c 01.
        writeInt(param, Math.max(1, paramByteCount));
        byte[] generate = super.generate();
        System.out.println(HexUtil.encodeHexStr(generate));
        return generate;
    }

    @NonNull
    @Override
    public String toString() {
        return "ExchangeCommandData{" +
                "command=" + (command & 0xff) +
                "(0x" + Integer.toHexString(command) + ")" +
                ", param=" + param +
                ", paramByteCount=" + paramByteCount +
                '}';
    }

    public final static class Builder {
        private int command;
        private int param;
        /**
         * Defaults to one parameter byte.
         */
        private int byteCount = 1;

        private Builder() {
        }

        public Builder command(int val) {
            command = val;
            return this;
        }

        public Builder param(int val) {
            param = val;
            return this;
        }

        public Builder byteCount(int byteCount) {
            this.byteCount = byteCount;
            return this;
        }

        public ExchangeCommandData build() {
            return new ExchangeCommandData(this);
        }
    }

    public int getCommand() {
        return command;
    }

    public int getParam() {
        return param;
    }

    public void setCommand(int command) {
        this.command = command;
    }
}
