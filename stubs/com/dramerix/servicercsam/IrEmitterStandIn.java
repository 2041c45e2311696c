package com.dramerix.servicercsam;

import android.hardware.IConsumerIrService;

/**
 * Stand-in for the phone's IR emitter (a device): the consumer_ir system service that
 * ConsumerIrManager talks to. It answers hasIrEmitter() from the flag it is given and keeps what
 * it was sent instead of lighting a diode.
 */
public class IrEmitterStandIn extends IConsumerIrService.Stub {
    private final boolean emitter;
    public int carrierFrequency;
    public int[] pattern;

    public IrEmitterStandIn(boolean emitter) {
        this.emitter = emitter;
    }

    @Override
    public boolean hasIrEmitter() {
        return emitter;
    }

    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        this.carrierFrequency = carrierFrequency;
        this.pattern = pattern;
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[] {36000, 40000};
    }
}
