/*
 * Carries one decoded or outgoing command together with its parameter and the parameter's byte
 * width, and is created through Builder. generate serializes the command and then the parameter
 * into the inherited buffer. assemble passes that payload to an SRDataPack with
 * SRCMD.MATCH_EXCHANGED to build the outgoing packet. For command 0x05, param 10000 and byte count
 * 2, generate yields 05 10 27.
 */
package com.vallerel.hardware.srcmd.data;

import co.vallerel.common.utils.HexUtil;

/**
 * 指令 - 真实数据 处理的 Java 对象，可生成数据包
 * Process data:
 * <p>
 * - Command code [1 byte]
 * - Data given [Max 4 bytes]
 */

public final class ExchangeCommandData extends DataGenerator implements DataPack {

    /** 指令 */
    private int command;

    /**
     * One per instance, reused by every assemble call.
     */
    private final SRDataPack srDataPack = new SRDataPack();
    /** 具体数据 */
    private int param;
    /** 有效数据总长度 */
    private int paramByteCount;

    /** Generate new data gen. */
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

    public static Builder newBuilder(ExchangeCommandData copy) {
        Builder builder = new Builder();
        builder.command = copy.getCommand();
        builder.param = copy.getParam();
        builder.byteCount = copy.paramByteCount;
        return builder;
    }

    @Override
    public byte[] assemble() {
        return srDataPack.setCmd(SRCMD.MATCH_EXCHANGED).setData(generate()).assemble();
    }

    @Override
    public byte[] generate() {
        // Clears the inherited buffer so that repeated generate calls do not append to earlier
        // output.
        checkBao();

        // The command is written with the inherited requiredByteCount, which is 1 unless changed,
        // and the parameter is written low byte first.
        writeInt(command);
        // A byte count of 0 or less still writes one byte.
        writeInt(param, Math.max(1, paramByteCount));

        byte[] data = super.generate();

        System.out.println(HexUtil.encodeHexStr(data));

        return data;
    }

    @Override
    public String toString() {
        return "ExchangeCommandData{"
               + "command=" + (command & 0xff) + "(0x" + Integer.toHexString(command) + ")"
               + ", param=" + param
               + ", paramByteCount=" + paramByteCount
               + '}';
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

    public static final class Builder {

        private int command;
        private int param;
        private int byteCount;

        /**
         * An unset byte count defaults to 1, the width the placeholder entries get when they set
         * only a command.
         */
        private Builder() {
            byteCount = 1;
        }

        public ExchangeCommandData build() {
            return new ExchangeCommandData(this);
        }

        public Builder byteCount(int byteCount) {
            this.byteCount = byteCount;
            return this;
        }

        public Builder command(int val) {
            command = val;
            return this;
        }

        public Builder param(int val) {
            param = val;
            return this;
        }
    }
}
