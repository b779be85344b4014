/*
 * Drives the slide view's moving shader. Each message with what 1 translates the shader's local
 * matrix, redraws the view, advances the offset and posts the next message 50 ms later. One
 * message therefore starts a loop that repeats itself, and messages with other codes are ignored.
 */
package com.draberex.runninghome.view;

import android.os.Handler;
import android.os.Message;

class SlideHandler extends Handler {
    final SlideView slideView;

    SlideHandler(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                // Shift the shader a step and wrap around once past the limit.
                this.slideView.shaderMatrix.setTranslate((float) this.slideView.shaderOffset, 0.0F);
                this.slideView.shader.setLocalMatrix(this.slideView.shaderMatrix);
                this.slideView.invalidate();
                // Each step is 5 density-scaled pixels, so at density 2 the shader moves 10 px
                // every 50 ms.
                this.slideView.shaderOffset = (int) ((float) this.slideView.shaderOffset + 5.0F * this.slideView.density);
                if (this.slideView.shaderOffset > this.slideView.maxShaderOffset) {
                    this.slideView.shaderOffset = 0;
                }

                // Reposted through the view's animationHandler rather than this handler, so the
                // loop continues on whichever handler the view holds.
                this.slideView.animationHandler.sendEmptyMessageDelayed(1, 50L);
        }

    }
}
