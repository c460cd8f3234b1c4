package com.pet.business.login
