package me.melnedor.base;

public interface ExecutionThread extends ThreadExecutor {
}
