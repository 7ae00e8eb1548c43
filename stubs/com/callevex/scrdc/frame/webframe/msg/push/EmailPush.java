/*
 * Stand-in for the mail server (none on this machine): logs each e-mail instead of
 * sending it. A real one is a MessagePush bean named emailPush that sends through a mail server.
 */
package com.callevex.scrdc.frame.webframe.msg.push;

import org.springframework.stereotype.Component;

@Component("emailPush")
public class EmailPush extends RecordingPush {
}
