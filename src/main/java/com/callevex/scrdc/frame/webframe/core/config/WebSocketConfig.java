/*
 * Enables STOMP messaging over WebSocket: clients connect at a single endpoint and subscribe to
 * destinations under /msg, which Spring's in-memory broker serves.
 */
package com.callevex.scrdc.frame.webframe.core.config;

import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;
import org.springframework.web.socket.config.annotation.WebSocketMessageBrokerConfigurer;

/**
 * STOMP over WebSocket：端点 /ws，站内消息经简单代理发往 /msg/push/{loginCode}
 */
@Configuration
@EnableWebSocketMessageBroker
public class WebSocketConfig implements WebSocketMessageBrokerConfigurer {

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        // Registered without SockJS or extra allowed origins, so Spring's default origin handling
        // applies.
        registry.addEndpoint("/ws");
    }

    @Override
    public void configureMessageBroker(MessageBrokerRegistry registry) {
        // Only destinations starting with /msg reach the simple broker, which keeps subscriptions
        // in this process, so a message reaches only clients connected to this instance.
        registry.enableSimpleBroker("/msg");
    }
}
