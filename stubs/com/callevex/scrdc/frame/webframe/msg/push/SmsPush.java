/*
 * Stand-in for the SMS gateway (none on this machine): logs each SMS instead of
 * sending it. A real one is a MessagePush bean named smsPush that calls the gateway.
 */
package com.callevex.scrdc.frame.webframe.msg.push;

import org.springframework.stereotype.Component;

@Component("smsPush")
public class SmsPush extends RecordingPush {
}
