/*
 * Wraps a recognition result as a count plus an array of per-plate outputs.
 */
package com.ice.entity;

/**
 * IceVLPR识别结果
 * s32NumOutput:识别结果定义
 * astOutput[];
 */
public class IceVlprRults {
    /**
     * Stored separately from astOutput; nothing here keeps it equal to the array length.
     */
    public int s32NumOutput;
    public IceVlprOutputs[] astOutput;
    public IceVlprRults(int s32NumOutput, IceVlprOutputs[] astOutput) {
        super();
        this.s32NumOutput = s32NumOutput;
        this.astOutput = astOutput;
    }
    public IceVlprOutputs[] getAstOutput() {
        return astOutput;
    }
    public int getS32NumOutput() {
        return s32NumOutput;
    }
    public void setAstOutput(IceVlprOutputs[] astOutput) {
        this.astOutput = astOutput;
    }
    public void setS32NumOutput(int s32NumOutput) {
        this.s32NumOutput = s32NumOutput;
    }
    @Override
    public String toString() {
        // Prints only the count, not the plate outputs.
        return "IceVlprRults [s32NumOutput=" + s32NumOutput + "]";
    }
    public IceVlprRults() {
        super();
    }


}
