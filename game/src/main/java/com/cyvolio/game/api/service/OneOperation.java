/*
 * Operation set up by init, run by operate and torn down by destroy, each given a string map.
 */
package com.cyvolio.game.api.service;

import java.util.Map;

public interface OneOperation
{   
    void init(Map<String, String> config);
    
    void operate(Map<String, String> parameters);
    
    void destroy(Map<String, String> parameters);
}
