package com.pelretia.common;

public interface TaskDispatcher {
}
