// Stand-in for React Native's bridge (not served here): the argument list of a view command.
package com.facebook.react.bridge;

public interface ReadableArray {
}
