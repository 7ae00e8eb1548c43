/*
 * Registers a Spring bean implementing FrameExtConfig that reports the model code "example".
 */
package com.callevex.scrdc.frame.example;

import com.callevex.scrdc.frame.webframe.core.extend.interfaces.FrameExtConfig;

import org.springframework.stereotype.Component;

@Component
public class ExampleConfig implements FrameExtConfig {
  @Override
  public String modelCode() {
    return "example";
  }
}
