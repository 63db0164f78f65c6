package me.melnedor.base;

public interface ThreadExecutor extends AppContext {
}
