package com.pelneren.cfm_joy_manager.utils

/**
 * Empty class with no members; it holds no state or behaviour.
 */
class ViewJoySticksHelper
