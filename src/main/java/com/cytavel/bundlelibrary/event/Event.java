package com.cytavel.bundlelibrary.event;

// 基础事件类型
public interface Event {
}
