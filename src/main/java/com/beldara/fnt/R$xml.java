package com.beldara.fnt;

public final class R$xml {
}
